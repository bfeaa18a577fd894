package com.cyravio.fileshare;

import unnamed.ResponseListener;

final class NotifyingCallback
	implements ResponseListener
{
	NotifyingCallback(ConfigLoader cfgLdr, ResponseListener _callback)
	{
		owner = cfgLdr;
		callback = _callback;
	}

	public final void onError(String resp)
	{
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
	private final ResponseListener callback;
}
