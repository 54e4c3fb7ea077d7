/*
 * Thread whose only job is running its owner's dispatchEvent loop until it returns.
 */
package kr.co.cyvotec.network.stream;

class DispatcherThread extends Thread {
    private AsyncEventDispatcher mOwner;

    DispatcherThread(AsyncEventDispatcher owner) {
        mOwner = owner;
    }

    @Override
    public void run() {
        this.mOwner.dispatchEvent();
    }
}
