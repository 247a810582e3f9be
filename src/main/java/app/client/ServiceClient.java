package app.client;

import api.ApiDefinition;
import remote.ClientListener;

/**
 * A client that accepts a listener and can be shut down.
 */
public interface ServiceClient extends ApiDefinition.Client {
  void registerListener(ClientListener listener);

  void shutdown();
}
