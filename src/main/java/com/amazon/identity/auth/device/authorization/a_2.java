/*
 * Defines a Binder IPC contract of five Bundle-returning calls under one interface descriptor,
 * with a server-side stub and a client-side proxy. On the client, t0 turns an IBinder into an a_2:
 * it hands back the local object when that object lives in this process, and otherwise wraps the
 * binder in the proxy a_4. Each proxy method writes the descriptor token, its arguments and a
 * transaction code from 1 to 5 into a parcel and calls transact. The stub's onTransact reads the
 * same fields in the same order, calls the matching abstract method and writes the result back.
 * Both sides send a leading 0 for an absent Bundle and 1 for a present one, so null passes through
 * in either direction.
 */
package com.amazon.identity.auth.device.authorization;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * D4 and R1 declare RemoteException, while B2, h3 and L0 do not; the proxy versions of those three
 * still let a RemoteException out by rethrowing it unchecked.
 */
public interface a_2 extends IInterface {
    Bundle D4(Bundle options, String module, String[] scopes) throws RemoteException;

    Bundle B2(Bundle options, String module, String[] scopes);

    Bundle L0();

    Bundle h3(Bundle options, String first, String second, String third);

    Bundle R1(Bundle options, String module) throws RemoteException;

    /**
     * Server-side base: subclasses supply the five methods, and onTransact turns each incoming
     * transaction code into a call on one of them.
     */
    public abstract static class a_3 extends Binder implements a_2 {
        public a_3() {
            // Registering this object under the descriptor makes queryLocalInterface on it return
            // the object itself, which is how t0 avoids the proxy within one process.
            this.attachInterface(this, "com.amazon.identity.auth.device.authorization.AmazonAuthorizationServiceInterface");
        }

        /**
         * Null in gives null out. A binder from this process that was registered under the same
         * descriptor and implements a_2 is returned directly, so calls skip parceling. Any other
         * binder, such as one from another process, is wrapped in a new a_4 proxy.
         */
        public static a_2 t0(IBinder obj) {
            if (obj == null)
                return null;
            else {
                IInterface iin = obj.queryLocalInterface("com.amazon.identity.auth.device.authorization.AmazonAuthorizationServiceInterface");
                if (iin != null && iin instanceof a_2)
                    return ((a_2) iin);
                else
                    return new a_4(obj);
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            Bundle result;
            Bundle options;
            String first;
            String second;
            String third;
            String[] scopes;
            // Each numbered case must read fields in exactly the order the matching a_4 method
            // writes them: code 1 is D4, 2 is B2, 3 is R1, 4 is h3 and 5 is L0. Reading one field
            // too many or too few shifts every later read.
            switch (code) {
                case 1:
                    // Rejects a parcel whose leading token is not this descriptor, before any
                    // argument is read.
                    data.enforceInterface("com.amazon.identity.auth.device.authorization.AmazonAuthorizationServiceInterface");
                    // A 0 marker means the caller sent a null Bundle, so no Bundle data follows in
                    // the parcel.
                    if (data.readInt() != 0) {
                        options = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        options = null;
                    }
                    first = data.readString();
                    scopes = data.createStringArray();
                    result = this.D4(options, first, scopes);
                    // The no-exception header must come first, because the proxy calls
                    // readException before it reads the result marker. The 1 or 0 marker then
                    // tells the proxy whether Bundle data follows.
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                case 2:
                    data.enforceInterface("com.amazon.identity.auth.device.authorization.AmazonAuthorizationServiceInterface");
                    if (data.readInt() != 0) {
                        options = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        options = null;
                    }
                    first = data.readString();
                    scopes = data.createStringArray();
                    result = this.B2(options, first, scopes);
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                case 3:
                    data.enforceInterface("com.amazon.identity.auth.device.authorization.AmazonAuthorizationServiceInterface");
                    if (data.readInt() != 0) {
                        options = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        options = null;
                    }
                    first = data.readString();
                    result = this.R1(options, first);
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                case 4:
                    data.enforceInterface("com.amazon.identity.auth.device.authorization.AmazonAuthorizationServiceInterface");
                    if (data.readInt() != 0) {
                        options = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        options = null;
                    }
                    first = data.readString();
                    second = data.readString();
                    third = data.readString();
                    result = this.h3(options, first, second, third);
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                case 5:
                    data.enforceInterface("com.amazon.identity.auth.device.authorization.AmazonAuthorizationServiceInterface");
                    result = this.L0();
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                // Answers with the descriptor string only, without the no-exception header or the
                // result marker that the numbered cases write.
                case 1598968902:
                    reply.writeString("com.amazon.identity.auth.device.authorization.AmazonAuthorizationServiceInterface");
                    return true;
                default:
                    // Unknown codes fall back to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Client-side proxy: holds the remote binder in a and turns each call into one transaction
         * on it that waits for the reply.
         */
        public static class a_4 implements a_2 {
            public IBinder a;

            public a_4(IBinder a) {
                this.a = a;
            }

            @Override
            public IBinder asBinder() {
                return this.a;
            }

            @Override
            public Bundle D4(Bundle options, String module, String[] registeredScopes) throws RemoteException {
                // Both parcels come from Parcel's pool and are recycled in finally, so neither may
                // be touched after the method returns.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                Bundle result;
                try {
                    data.writeInterfaceToken("com.amazon.identity.auth.device.authorization.AmazonAuthorizationServiceInterface");
                    // Writes the 1/0 marker that the stub checks to decide whether Bundle data
                    // follows.
                    if (options != null) {
                        data.writeInt(1);
                        options.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    data.writeString(module);
                    data.writeStringArray(registeredScopes);
                    // Flags 0 make the call block until the reply arrives; code 1 routes it to D4
                    // in the stub.
                    this.a.transact(1, data, reply, 0);
                    // Rethrows any exception that the remote side wrote into the reply, before the
                    // result marker is read.
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = Bundle.CREATOR.createFromParcel(reply);
                        // Returning inside try still runs finally, so both parcels are recycled on
                        // this path too.
                        return result;
                    }

                    result = null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public Bundle B2(Bundle options, String module, String[] registeredScopes) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.amazon.identity.auth.device.authorization.AmazonAuthorizationServiceInterface");
                    if (options != null) {
                        data.writeInt(1);
                        options.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    data.writeString(module);
                    data.writeStringArray(registeredScopes);
                    // Code 2 routes the call to B2 in the stub.
                    this.a.transact(2, data, reply, 0);
                    reply.readException();
                    Bundle result;
                    if (reply.readInt() != 0) {
                        result = Bundle.CREATOR.createFromParcel(reply);
                        return result;
                    }

                    result = null;
                    return result;
                } catch (RemoteException e) {
                    // B2 declares no checked exception, so rethrow passes the RemoteException out
                    // unchanged instead of wrapping it.
                    throw rethrow(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Bundle R1(Bundle options, String module) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                Bundle result;
                try {
                    data.writeInterfaceToken("com.amazon.identity.auth.device.authorization.AmazonAuthorizationServiceInterface");
                    if (options != null) {
                        data.writeInt(1);
                        options.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    data.writeString(module);
                    // Code 3 routes the call to R1. Unlike D4 and B2, no string array is written,
                    // which matches the stub's case 3.
                    this.a.transact(3, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = Bundle.CREATOR.createFromParcel(reply);
                        return result;
                    }

                    result = null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public Bundle h3(Bundle options, String first, String second, String third) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.amazon.identity.auth.device.authorization.AmazonAuthorizationServiceInterface");
                    if (options != null) {
                        data.writeInt(1);
                        options.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    data.writeString(first);
                    data.writeString(second);
                    data.writeString(third);
                    // Code 4 routes the call to h3. The three strings go in argument order, the
                    // same order in which case 4 reads them.
                    this.a.transact(4, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
                } catch (RemoteException e) {
                    throw rethrow(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Bundle L0() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.amazon.identity.auth.device.authorization.AmazonAuthorizationServiceInterface");
                    // Code 5 routes the call to L0; only the token is sent, because the call takes
                    // no arguments.
                    this.a.transact(5, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
                } catch (RemoteException e) {
                    throw rethrow(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            // Rethrows a checked exception without declaring it.
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                // The cast to T is unchecked and erased, so the caught exception itself is thrown.
                // The RuntimeException return type exists only so that callers can write throw
                // rethrow(e) and satisfy the compiler.
                throw (T) thrown;
            }
        }
    }
}
