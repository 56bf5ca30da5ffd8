/*
 * Empties the shared InstalledAppCache on every broadcast it receives, without reading the
 * intent's action or extras.
 */
package com.cynedex.development.packages;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.InstalledAppCache;

public class PackageReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive( Context context, Intent intent )
	{
		InstalledAppCache.getInstance().clear();
	}
}
