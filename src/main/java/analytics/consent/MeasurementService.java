package analytics.consent;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.measurement.internal.e4;
import com.google.android.gms.measurement.internal.o4;

import java.util.List;

/**
 * Calls dispatched by MeasurementServiceStub. Each method is bound to one transaction code there,
 * and its parameter order mirrors the order the stub reads.
 */
public interface MeasurementService extends IInterface {
    void logEvent(com.google.android.gms.measurement.internal.v_2 event, o4 appInfo) throws RemoteException;

    void setUserAttribute(e4 property, o4 appInfo) throws RemoteException;

    void initializeApp(o4 appInfo) throws RemoteException;

    /**
     * This method, getUserProperties and clearConditionalUserProperty declare no RemoteException,
     * so implementations cannot throw it as a checked exception.
     */
    void sendEvent(com.google.android.gms.measurement.internal.v_2 event, String packageName, String receiverClassName);

    void beginDataCollection(o4 appInfo) throws RemoteException;

    /**
     * Returned lists go out through writeTypedList, so every element must be Parcelable.
     */
    List getUserProperties(o4 appInfo, boolean booleanValue);

    byte[] getEventBundleBytes(com.google.android.gms.measurement.internal.v_2 event, String packageName) throws RemoteException;

    /**
     * Parameters arrive from code 10 in this order.
     */
    void logEventWithTimestamp(long timelong, String type, String name, String value) throws RemoteException;

    String getAppInstanceId(o4 appInfo) throws RemoteException;

    void setConditionalUserProperty(com.google.android.gms.measurement.internal.d_2 conditionalUserProperty, o4 appInfo) throws RemoteException;

    void clearConditionalUserProperty(com.google.android.gms.measurement.internal.d_2 conditionalUserProperty);

    List getUserPropertyValues(String name, String value, boolean booleanValue, o4 appInfo) throws RemoteException;

    List getUserPropertiesFiltered(String packageName, String type, String name, boolean booleanValue) throws RemoteException;

    List getConditionalUserPropertiesByOrigin(String type, String packageName, o4 appInfo) throws RemoteException;

    List getConditionalUserProperties(String packageName, String type, String name) throws RemoteException;

    void beginAppSession(o4 appInfo) throws RemoteException;

    void setDefaultParameters(Bundle bundle, o4 appInfo) throws RemoteException;

    void resetAnalyticsData(o4 appInfo) throws RemoteException;
}
