/*
 * Gates item-delivery work behind a static initialization flag and hands each accepted request to
 * the shared thread pool as a command object. initialize must run before requestItemDelivery or
 * finishItemDelivery, or both return false without queuing anything. The flag is static, so every
 * caller of the single lazily created instance sees the same state.
 */
package com.ixrorio.hsp.itemdelivery.core;

import android.content.Context;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.itemdelivery.HSPItemDelivery;
import com.ixrorio.hsp.itemdelivery.command.FinishItemDeliveryCommand;
import com.ixrorio.hsp.itemdelivery.command.RequestItemDeliveryCommand;
import com.ixrorio.hsp.util.Log;

import java.util.List;

/**
 * ItemDelivery Service를 관리하는 클래스. 
 */
public class ItemDeliveryService {

	private static final String TAG = "ItemDeliveryService";
	private static ItemDeliveryService instance = null;
	
	/**
	 * Set only by initialize and never cleared; both command methods check it before doing
	 * anything.
	 */
	private static boolean isInitialized = false;
	
	public static void initialize(Context context)
	{
		Log.d(TAG, "ItemDeliveryService initialize started.");
		// The listener registered here only logs and adds no work after login.
		HSPCore.getInstance().addAfterLoginListener(new HSPCore.HSPAfterLoginListener() {
			@Override
			public void onAfterLogin() {
				Log.d(TAG, "ItemDeliveryService onAfterLogin called.");
			}
		});
		
		Log.d(TAG, "ItemDeliveryService initialize ended.");
		isInitialized = true;
	}
	
	//Command 실행
	public boolean requestItemDelivery(final HSPItemDelivery.RequestItemDeliveryCallback requestItemDeliveryCommand) 
	{
		Log.d(TAG, "requestItemDelivery called.");
		
		if (!isInitialized) { 
			Log.e(TAG, "ItemDeliveryService has not initialized yet.");
			return false; 
		}
		
		try {
			Runnable command = new RequestItemDeliveryCommand(requestItemDeliveryCommand);
			// True means only that the command was handed to the pool; an exception while building
			// or queuing it returns false.
			HSPThreadPoolManager.execute(command);
			return true;
		}
		catch(Exception e)
		{
			return false;
		}	
	}

	
	public boolean finishItemDelivery(final long tid, final List<Long> itemSeqList) 
	{
		Log.d(TAG, "finishItemDelivery called.");
		
		if (!isInitialized) { 
			Log.e(TAG, "ItemDeliveryService has not initialized yet.");
			return false; 
		}
		
		try {
			// tid and itemSeqList go unchanged into the command, which runs later on a pool
			// thread.
			Runnable command = new FinishItemDeliveryCommand(tid, itemSeqList);
			HSPThreadPoolManager.execute(command);
			return true;
		}
		catch(Exception e)
		{
			return false;
		}	
	}

	/**
	 * This class is a singleton.
	 * Instances cannot be created.
	 *
	 */
	private ItemDeliveryService()
	{
	}

	/**
	 * Returns a instance of ItemDeliveryService class.
	 * @return a instance of ItemDeliveryService class.
	 */
	public static ItemDeliveryService getInstance()
	{
		// Created on the first call, then the same instance is returned on every later call.
		if (instance == null)
		{
			instance = new ItemDeliveryService();
		}
		return instance;
	}
}
