package net.ixleria.lib.net;

/**
 * Stand-in for the maker's network library (not served): the steps of one request.
 */
public interface RequestCallback<T> {

    void onRequestPre();

    void requestSuccess(T data);

    void onRequestError(IxleriaException exception);

    void onRequestComplete();
}
