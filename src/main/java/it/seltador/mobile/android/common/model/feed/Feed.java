package it.seltador.mobile.android.common.model.feed;

/**
 * One news item of the feeds screen. No member is read yet; FeedsAdapter's writer adds the ones
 * it shows.
 */
public class Feed {
}
