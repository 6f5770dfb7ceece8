package it.seltador.mobile.android.common.http.dto.device;

/**
 * Reply to a device (push id) registration. Has no fields: it is only logged.
 */
public class DeviceData {
}
