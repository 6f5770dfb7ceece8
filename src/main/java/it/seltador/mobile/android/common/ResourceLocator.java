/*
 * Maps each configuration value the app needs to an Android resource id, which callers resolve
 * with Context.getString or open as a raw resource. The DEBUG flag picks development or sandbox
 * resources for the base URL and the payment keys. The key files and OAuth values have only
 * production ids.
 */
package it.seltador.mobile.android.common;

import org.calderel.mobile.android.utils.R;

public class ResourceLocator {
	
	/**
	 * Being false, every getter below returns its production id.
	 */
	private static final Boolean DEBUG = false;

	public static Integer getBaseUrlRes() {
		if(DEBUG) {
			return R.string.dev_base_url;
		} else {
			return R.string.prod_base_url;
		}
	}

	public static Integer getClientPrivatePKCS8KeyRes() {
		return R.raw.prod_cli_prv_pkcs8;
	}

	public static Integer getServerPublicKeyRes() {
		return R.raw.prod_srv_pub;
	}
	
	
	public static Integer getOauthConsumerKeyRes() {
		return R.string.prod_oauth_consumer_key;
	}
	
	public static Integer getOauthConsumerSecretRes() {
		return R.string.prod_oauth_consumer_secret;
	}
	
	public static Integer getPaypalClientIdRes() {
		if(DEBUG) {
			return R.string.paypal_sand_client_id;
		} else {
			return R.string.paypal_prod_client_id;
		}
	}
	
	public static Integer getStripeKeyRes() {
		if(DEBUG) {
			return R.string.stripe_sand_publishable_key;
		} else {
			return R.string.stripe_prod_publishable_key;
		}
	}

	public static boolean isDebugMode() {
		return DEBUG;
	}

}
