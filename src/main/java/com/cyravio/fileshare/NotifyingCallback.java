/*
 * Wraps a download listener so either outcome wakes threads waiting on it, ignoring the response,
 * then hands the loader's midlet to destroyIfRequested.
 */
package com.cyravio.fileshare;

import unnamed.DownloadListener;

final class NotifyingCallback
	implements DownloadListener
{
	NotifyingCallback(ConfigLoader cfgLdr, DownloadListener _callback)
	{
		owner = cfgLdr;
		callback = _callback;
	}

	public final void onError(String resp)
	{
		// notifyAll requires holding this monitor, otherwise it throws
		// IllegalMonitorStateException.
		synchronized (callback)
		{
			callback.notifyAll();
		}
		FileShareMidlet2.destroyIfRequested(owner.midlet);
	}

	public final void onData(byte[] resp)
	{
		synchronized (callback)
		{
			callback.notifyAll();
		}
		FileShareMidlet2.destroyIfRequested(owner.midlet);
	}

	private ConfigLoader owner;
	private final DownloadListener callback;
}
