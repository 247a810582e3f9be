package app.client;

import android.content.Context;
import android.os.Looper;

import api.ApiDefinition;
import api.ConnectionManager;
import common.ClientSettings;
import remote.RemoteClient;

/**
 * Builds a RemoteClient; the options object is cast but never passed on.
 */
final class ClientFactory extends ApiDefinition.ClientBuilder {
  @Override
  public final ApiDefinition.Client buildClient(Context context, Looper looper, ClientSettings settings, Object obj,
      ConnectionManager.ConnectionCallbacks callbacks, ConnectionManager.FailureListener failureListener) {
    // A non-ClientApiOptions argument throws ClassCastException, while null passes the cast.
    ClientApiOptions clientApiOptions = (ClientApiOptions) obj;
    return new RemoteClient(context, looper, true, settings, RemoteClient.optionsFor(settings), callbacks,
        failureListener);
  }
}
