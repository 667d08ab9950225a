/*
 * A plain stand-in for Google Play services' advertising id service, for the example and the tests
 * under Robolectric: a Binder that answers the IAdvertisingIdService transaction with an id it is
 * given. It is not Google's code.
 */
package playservices;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Parcel;

public class AdvertisingIdService extends Binder {
	private static final String PACKAGE = "com.google.android.gms";
	private final String mId;

	public AdvertisingIdService(String id) {
		mId = id;
	}

	@Override
	protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
		// Every transaction code gets the id here and flags are ignored, unlike Play services'
		// service, which dispatches on the code.
		data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
		reply.writeNoException();
		reply.writeString(mId);
		return true;
	}

	// Makes bindService for the advertising id action connect to a stand-in that answers id.
	public static void register(Application application, String id) {
		Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START").setPackage(PACKAGE);
		shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName(PACKAGE, "AdvertisingIdService"), new AdvertisingIdService(id));
	}
}
