package analytics.consent;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.Q_2;
import com.google.android.gms.internal.measurement.S_2;
import com.google.android.gms.measurement.internal.e4;
import com.google.android.gms.measurement.internal.o4;

import java.util.List;

/**
 * Receiving side of MeasurementService. It decodes each transaction by its code and forwards the
 * arguments to the matching method.
 */
public abstract class MeasurementServiceStub extends Q_2 implements MeasurementService {
  public MeasurementServiceStub() {
    // Interface name handed to the base. Callers address this same name, so it must not change.
    super("com.google.android.gms.measurement.internal.IMeasurementService");
  }

  @Override
  protected final boolean a(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    // Codes are shared with the calling side and must not be renumbered. 3 and 8 have no case and
    // fall through to the default.
    switch (code) {
      case 1: {
        // Arguments are read in exactly the order the caller wrote them. Swapping two reads
        // misparses every field after them.
        com.google.android.gms.measurement.internal.v_2 event = (com.google.android.gms.measurement.internal.v_2) S_2.a(data, com.google.android.gms.measurement.internal.v_2.CREATOR);
        o4 appInfo = (o4) S_2.a(data, o4.CREATOR);
        S_2.c(data);
        logEvent(event, appInfo);
        // The no-exception header goes out before any result, because the caller reads it first.
        reply.writeNoException();
        return true;
      }

      case 2: {
        e4 property = (e4) S_2.a(data, e4.CREATOR);
        o4 appInfo = (o4) S_2.a(data, o4.CREATOR);
        S_2.c(data);
        setUserAttribute(property, appInfo);
        reply.writeNoException();
        return true;
      }

      case 4: {
        o4 appInfo = (o4) S_2.a(data, o4.CREATOR);
        S_2.c(data);
        initializeApp(appInfo);
        reply.writeNoException();
        return true;
      }

      case 5: {
        com.google.android.gms.measurement.internal.v_2 event = (com.google.android.gms.measurement.internal.v_2) S_2.a(data, com.google.android.gms.measurement.internal.v_2.CREATOR);
        String packageName = data.readString();
        String receiverClassName = data.readString();
        S_2.c(data);
        sendEvent(event, packageName, receiverClassName);
        reply.writeNoException();
        return true;
      }

      case 6: {
        o4 appInfo = (o4) S_2.a(data, o4.CREATOR);
        S_2.c(data);
        beginDataCollection(appInfo);
        reply.writeNoException();
        return true;
      }

      case 7: {
        o4 appInfo = (o4) S_2.a(data, o4.CREATOR);
        boolean booleanValue = S_2.g(data);
        S_2.c(data);
        List properties = getUserProperties(appInfo, booleanValue);
        reply.writeNoException();
        // writeTypedList writes -1 for a null list, so a null result arrives as null instead of
        // failing here.
        reply.writeTypedList(properties);
        return true;
      }

      case 9: {
        com.google.android.gms.measurement.internal.v_2 event = (com.google.android.gms.measurement.internal.v_2) S_2.a(data, com.google.android.gms.measurement.internal.v_2.CREATOR);
        String packageName = data.readString();
        S_2.c(data);
        byte[] eventBundleBytes = getEventBundleBytes(event, packageName);
        reply.writeNoException();
        // A null array is likewise written as length -1.
        reply.writeByteArray(eventBundleBytes);
        return true;
      }

      case 10: {
        // Here the long comes before the three strings. Code 14 instead reads its strings first,
        // then the boolean, then the app info.
        long timelong = data.readLong();
        String type = data.readString();
        String name = data.readString();
        String value = data.readString();
        S_2.c(data);
        logEventWithTimestamp(timelong, type, name, value);
        reply.writeNoException();
        return true;
      }

      case 11: {
        o4 appInfo = (o4) S_2.a(data, o4.CREATOR);
        S_2.c(data);
        String appInstanceId = getAppInstanceId(appInfo);
        reply.writeNoException();
        // writeString accepts null, so a missing instance id is passed through.
        reply.writeString(appInstanceId);
        return true;
      }

      case 12: {
        com.google.android.gms.measurement.internal.d_2 conditionalUserProperty = (com.google.android.gms.measurement.internal.d_2) S_2.a(data, com.google.android.gms.measurement.internal.d_2.CREATOR);
        o4 appInfo = (o4) S_2.a(data, o4.CREATOR);
        S_2.c(data);
        setConditionalUserProperty(conditionalUserProperty, appInfo);
        reply.writeNoException();
        return true;
      }

      case 13: {
        com.google.android.gms.measurement.internal.d_2 conditionalUserProperty = (com.google.android.gms.measurement.internal.d_2) S_2.a(data, com.google.android.gms.measurement.internal.d_2.CREATOR);
        S_2.c(data);
        clearConditionalUserProperty(conditionalUserProperty);
        reply.writeNoException();
        return true;
      }

      case 14: {
        String name = data.readString();
        String value = data.readString();
        boolean booleanValue = S_2.g(data);
        o4 appInfo = (o4) S_2.a(data, o4.CREATOR);
        S_2.c(data);
        List properties = getUserPropertyValues(name, value, booleanValue, appInfo);
        reply.writeNoException();
        reply.writeTypedList(properties);
        return true;
      }

      case 15: {
        String packageName = data.readString();
        String type = data.readString();
        String name = data.readString();
        boolean booleanValue = S_2.g(data);
        S_2.c(data);
        List properties = getUserPropertiesFiltered(packageName, type, name, booleanValue);
        reply.writeNoException();
        reply.writeTypedList(properties);
        return true;
      }

      case 16: {
        // Origin is read before the package name, the reverse of codes 15 and 17.
        String type = data.readString();
        String packageName = data.readString();
        o4 appInfo = (o4) S_2.a(data, o4.CREATOR);
        S_2.c(data);
        List conditionalUserProperties = getConditionalUserPropertiesByOrigin(type, packageName, appInfo);
        reply.writeNoException();
        reply.writeTypedList(conditionalUserProperties);
        return true;
      }

      case 17: {
        String packageName = data.readString();
        String type = data.readString();
        String name = data.readString();
        S_2.c(data);
        List conditionalUserProperties = getConditionalUserProperties(packageName, type, name);
        reply.writeNoException();
        reply.writeTypedList(conditionalUserProperties);
        return true;
      }

      case 18: {
        o4 appInfo = (o4) S_2.a(data, o4.CREATOR);
        S_2.c(data);
        beginAppSession(appInfo);
        reply.writeNoException();
        return true;
      }

      case 19: {
        Bundle bundle = (Bundle) S_2.a(data, Bundle.CREATOR);
        o4 appInfo = (o4) S_2.a(data, o4.CREATOR);
        S_2.c(data);
        setDefaultParameters(bundle, appInfo);
        reply.writeNoException();
        return true;
      }

      case 20: {
        o4 appInfo = (o4) S_2.a(data, o4.CREATOR);
        S_2.c(data);
        resetAnalyticsData(appInfo);
        reply.writeNoException();
        return true;
      }

      // Unlisted codes return false, marking the transaction as not handled here.
      default:
        return false;
    }
  }
}
