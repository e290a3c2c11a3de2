package app.service;

/** The call a GMS API makes on its connected client (RemoteCall.accept(client, taskSource)). */
public interface ServiceLifecycleListener {
    void accept(Object client, Object taskSource);
}
