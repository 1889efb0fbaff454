/*
 * Defines a Binder IPC contract of three calls that each return an int, with a Stub side that
 * serves calls and a Proxy side that makes them. A caller gets an IUserService from asInterface;
 * the Proxy writes the interface token and the arguments into a Parcel and sends them under a
 * transaction code. Stub.onTransact checks the token, reads the arguments in the same order and
 * calls the implementation, then writes the result back. Both sides must agree on the codes (1
 * verifySession, 2 getStatus, 3 queryByCode), the argument order and the descriptor string.
 */
package com.baidu.bdgame.sdk.obf;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IUserService
  extends IInterface
{
  public int getStatus()
    throws RemoteException;
  
  public int queryByCode(int code, String value)
    throws RemoteException;
  
  public int verifySession(String uid, String sessionId)
    throws RemoteException;
  
  public static abstract class Stub
    extends Binder
    implements IUserService
  {
    /**
     * Returns null for a null binder. It returns the local object only when the binder holds one
     * under the same descriptor that also implements this interface; otherwise it wraps the binder
     * in a Proxy so that calls cross processes.
     */
    public static IUserService asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      IInterface localInterface = binder.queryLocalInterface("com.duoku.game.helper.ex.uservice.IDKUserService");
      if (localInterface != null && localInterface instanceof IUserService) {
        return (IUserService)localInterface;
      }
      return new Proxy(binder);
    }
    
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      int result;
      // Each case checks the token before reading any argument, so a parcel written for another
      // interface fails instead of being misread.
      switch (code)
      {
      case 1: 
        data.enforceInterface("com.duoku.game.helper.ex.uservice.IDKUserService");
        // Arguments are read in the order Proxy.verifySession writes them, uid first and then
        // sessionId; swapping either side would swap the values.
        result = this.verifySession(data.readString(), data.readString());
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 2: 
        data.enforceInterface("com.duoku.game.helper.ex.uservice.IDKUserService");
        result = this.getStatus();
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 3: 
        data.enforceInterface("com.duoku.game.helper.ex.uservice.IDKUserService");
        result = this.queryByCode(data.readInt(), data.readString());
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      // The descriptor query only returns the descriptor string, with no exception header in front
      // of it.
      case INTERFACE_TRANSACTION: 
        reply.writeString("com.duoku.game.helper.ex.uservice.IDKUserService");
        return true;
      default: 
        // Unknown codes fall through to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
      }
    }
    
    static class Proxy
      implements IUserService
    {
      /**
       * The binder that every proxied call is sent through.
       */
      private IBinder mRemote;
      
      Proxy(IBinder remote)
      {
        this.mRemote = remote;
      }
      
      @Override
      public IBinder asBinder()
      {
        return this.mRemote;
      }
      
      @Override
      public int getStatus()
        throws RemoteException
      {
        // Both parcels come from the shared pool and are recycled in the finally block, even when
        // transact or readException throws.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.duoku.game.helper.ex.uservice.IDKUserService");
          this.mRemote.transact(2, data, reply, 0);
          // readException rethrows any exception the serving side wrote in place of a result, so
          // it must run before readInt.
          reply.readException();
          return reply.readInt();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      @Override
      public int queryByCode(int code, String value)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.duoku.game.helper.ex.uservice.IDKUserService");
          data.writeInt(code);
          data.writeString(value);
          this.mRemote.transact(3, data, reply, 0);
          reply.readException();
          return reply.readInt();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      @Override
      public int verifySession(String uid, String sessionId)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.duoku.game.helper.ex.uservice.IDKUserService");
          data.writeString(uid);
          data.writeString(sessionId);
          this.mRemote.transact(1, data, reply, 0);
          reply.readException();
          return reply.readInt();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
