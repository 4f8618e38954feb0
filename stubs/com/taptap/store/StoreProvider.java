// Stand-in for the store app's ContentProvider: always refuses the licence (3), answers every SKU
// unpaid (0, purchased false), and answers an empty SKU or an unknown method with an error (2).
package com.taptap.store;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

public class StoreProvider extends ContentProvider {
	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		Bundle reply = new Bundle();
		int code = 2;
		if ("license".equals(method)) {
			code = 3;
		} else if ("query".equals(method) && arg != null && !arg.isEmpty()) {
			code = 0;
			reply.putBoolean("purchased", purchased(arg));
		}
		reply.putInt("code", code);
		return reply;
	}

	protected boolean purchased(String sku) {
		return false;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
