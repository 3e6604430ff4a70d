/*
 * Defines a Binder IPC contract with one call that returns a list of DeviceListModel objects. A
 * service subclasses Stub and implements getDeviceListModel; a client passes the IBinder it
 * receives to asInterface, which yields the local object within the same process or a Proxy
 * otherwise. The Proxy writes the interface token, sends TRANSACTION_getDeviceListModel and
 * rebuilds the list with DeviceListModel.CREATOR, while onTransact checks the token, runs the
 * implementation and writes the list into the reply.
 */
package com.galneRex;

public interface ITrackRefreshService extends android.os.IInterface
{
	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends android.os.Binder implements com.galneRex.ITrackRefreshService
	{
		private static final java.lang.String DESCRIPTOR = "com.galneRex.ITrackRefreshService";
		/** Construct the stub at attach it to the interface. */
		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}
		/**
		 * Cast an IBinder object into an com.galneRex.ITrackRefreshService interface,
		 * generating a proxy if needed.
		 */
		public static com.galneRex.ITrackRefreshService asInterface(android.os.IBinder obj)
		{
			if ((obj==null)) {
				return null;
			}
			// A local interface is found only when the binder lives in this process, so calls then
			// run directly without marshalling.
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin!=null)&&(iin instanceof com.galneRex.ITrackRefreshService))) {
				return ((com.galneRex.ITrackRefreshService)iin);
			}
			return new com.galneRex.ITrackRefreshService.Stub.Proxy(obj);
		}
		@Override public android.os.IBinder asBinder()
		{
			return this;
		}
		@Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
		{
			switch (code)
			{
				case INTERFACE_TRANSACTION:
				{
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_getDeviceListModel:
				{
					// Rejects a parcel whose leading token does not match DESCRIPTOR, the token
					// the Proxy writes first.
					data.enforceInterface(DESCRIPTOR);
					java.util.List<com.galneRex.DeviceListModel> _result = this.getDeviceListModel();
					reply.writeNoException();
					reply.writeTypedList(_result);
					return true;
				}
			}
			return super.onTransact(code, data, reply, flags);
		}
		private static class Proxy implements com.galneRex.ITrackRefreshService
		{
			private android.os.IBinder mRemote;
			Proxy(android.os.IBinder remote)
			{
				mRemote = remote;
			}
			@Override public android.os.IBinder asBinder()
			{
				return mRemote;
			}
			public java.lang.String getInterfaceDescriptor()
			{
				return DESCRIPTOR;
			}
			@Override public java.util.List<com.galneRex.DeviceListModel> getDeviceListModel() throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				java.util.List<com.galneRex.DeviceListModel> _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getDeviceListModel, _data, _reply, 0);
					// Rethrows an exception reported by the remote side before any list data is
					// read.
					_reply.readException();
					_result = _reply.createTypedArrayList(com.galneRex.DeviceListModel.CREATOR);
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}
		/**
		 * Both sides must agree on this code; codes start at FIRST_CALL_TRANSACTION.
		 */
		static final int TRANSACTION_getDeviceListModel = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
	}
	public java.util.List<com.galneRex.DeviceListModel> getDeviceListModel() throws android.os.RemoteException;
}
