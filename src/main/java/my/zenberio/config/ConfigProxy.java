/*
 * Client side of the config service. Each IConfigService method packs its arguments into a Parcel,
 * sends it through the remote binder with a transaction code from ConfigStub, and unpacks the
 * reply. All calls go through transact, which writes the interface token, encodes each argument by
 * its runtime type, waits for the reply and rethrows any exception the service reported. call,
 * callBool and callMap then read nothing, an int flag or a map. Argument order and types must
 * match what the receiving side reads for the same code, since only position identifies a value.
 */
package my.zenberio.config;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

/**
 * 客户端代理: calls the config service in another process over its binder. Each call writes the
 * interface token and its arguments and reads the reply in the order that ConfigStub.onTransact
 * uses.
 */
final class ConfigProxy implements IConfigService {
	/**
	 * The binder of the service process. Every method sends through it, and asBinder returns it
	 * unchanged.
	 */
	private final IBinder remote;

	ConfigProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	/** Sends the call and returns the reply, past its exception header; the caller recycles it. */
	private Parcel transact(int code, Object... args) throws RemoteException {
		// Both parcels come from the pool. data is always returned in the finally block, but reply
		// only on failure, because on success the caller still reads from it.
		final Parcel data = Parcel.obtain();
		final Parcel reply = Parcel.obtain();
		try {
			// Written first so the receiving side can check the token before it reads any
			// argument.
			data.writeInterfaceToken(DESCRIPTOR);
			// Arguments are written in the order given. An Integer becomes an int, a Boolean an
			// int of 1 or 0, and anything else, null included, is cast to String. For example,
			// putBoolConfig("a", "b", true) writes the token, the strings a and b, then the int 1.
			for (Object arg : args) {
				if (arg instanceof Integer)
					data.writeInt((Integer) arg);
				else if (arg instanceof Boolean)
					data.writeInt((Boolean) arg ? 1 : 0);
				else
					data.writeString((String) arg);
			}
			// Flags 0 make this a two-way call that blocks until the service has written the
			// reply.
			remote.transact(code, data, reply, 0);
			// Reads the exception header the service wrote first and rethrows it here. The result
			// values follow that header, so this read must come before any other.
			reply.readException();
			return reply;
		} catch (RemoteException | RuntimeException e) {
			// On any failure the reply is given back before the exception leaves, since no caller
			// will receive it.
			reply.recycle();
			throw e;
		} finally {
			data.recycle();
		}
	}

	private void call(int code, Object... args) throws RemoteException {
		// Calls with no result still have their exception header read by transact; after that the
		// reply is only freed.
		transact(code, args).recycle();
	}

	private boolean callBool(int code, Object... args) throws RemoteException {
		final Parcel reply = transact(code, args);
		try {
			// Any non-zero int is true, the same encoding transact uses for Boolean arguments.
			return reply.readInt() != 0;
		} finally {
			reply.recycle();
		}
	}

	private Map callMap(int code, Object... args) throws RemoteException {
		final Parcel reply = transact(code, args);
		try {
			// This class's loader is passed so the map's values can be unmarshalled in this
			// process.
			return reply.readHashMap(getClass().getClassLoader());
		} finally {
			reply.recycle();
		}
	}

	@Override
	public Map getStringMaps() throws RemoteException {
		return callMap(ConfigStub.getStringMaps_TRANSACTION);
	}

	@Override
	public Map getStringMap(String name) throws RemoteException {
		return callMap(ConfigStub.getStringMap_TRANSACTION, name);
	}

	@Override
	public void putStringConfig(String name, String k, String v) throws RemoteException {
		call(ConfigStub.putStringConfig_TRANSACTION, name, k, v);
	}

	@Override
	public void removeStringConfig(String name, String k) throws RemoteException {
		call(ConfigStub.removeStringConfig_TRANSACTION, name, k);
	}

	@Override
	public void removeStringByValue(String name, String k) throws RemoteException {
		call(ConfigStub.removeStringByValue_TRANSACTION, name, k);
	}

	@Override
	public String getStringValue(String name, String k) throws RemoteException {
		final Parcel reply = transact(ConfigStub.getStringValue_TRANSACTION, name, k);
		try {
			// A null string written by the service comes back as null.
			return reply.readString();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public boolean hasStringKey(String name, String k) throws RemoteException {
		return callBool(ConfigStub.hasStringKey_TRANSACTION, name, k);
	}

	@Override
	public Map getBoolMaps() throws RemoteException {
		return callMap(ConfigStub.getBoolMaps_TRANSACTION);
	}

	@Override
	public Map getBoolMap(String name) throws RemoteException {
		return callMap(ConfigStub.getBoolMap_TRANSACTION, name);
	}

	@Override
	public void putBoolConfig(String name, String k, boolean v) throws RemoteException {
		call(ConfigStub.putBoolConfig_TRANSACTION, name, k, v);
	}

	@Override
	public void removeBoolConfig(String name, String k) throws RemoteException {
		call(ConfigStub.removeBoolConfig_TRANSACTION, name, k);
	}

	@Override
	public boolean getBoolValue(String name, String k) throws RemoteException {
		return callBool(ConfigStub.getBoolValue_TRANSACTION, name, k);
	}

	@Override
	public boolean hasBoolKey(String name, String k) throws RemoteException {
		return callBool(ConfigStub.hasBoolKey_TRANSACTION, name, k);
	}

	@Override
	public Map getIntMaps() throws RemoteException {
		return callMap(ConfigStub.getIntMaps_TRANSACTION);
	}

	@Override
	public Map getIntMap(String name) throws RemoteException {
		return callMap(ConfigStub.getIntMap_TRANSACTION, name);
	}

	@Override
	public void putIntConfig(String name, String k, int v) throws RemoteException {
		call(ConfigStub.putIntConfig_TRANSACTION, name, k, v);
	}

	@Override
	public void removeIntConfig(String name, String k) throws RemoteException {
		call(ConfigStub.removeIntConfig_TRANSACTION, name, k);
	}

	@Override
	public int getIntValue(String name, String k) throws RemoteException {
		final Parcel reply = transact(ConfigStub.getIntValue_TRANSACTION, name, k);
		try {
			// Returns the int exactly as the service wrote it. Telling a missing key apart takes a
			// separate hasIntKey call.
			return reply.readInt();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public boolean hasIntKey(String name, String k) throws RemoteException {
		return callBool(ConfigStub.hasIntKey_TRANSACTION, name, k);
	}

	@Override
	public List getListConfig(String name) throws RemoteException {
		final Parcel reply = transact(ConfigStub.getListConfig_TRANSACTION, name);
		try {
			// Read like callMap, with this class's loader, but as a list.
			return reply.readArrayList(getClass().getClassLoader());
		} finally {
			reply.recycle();
		}
	}

	@Override
	public void addListItem(String name, String item) throws RemoteException {
		call(ConfigStub.addListItem_TRANSACTION, name, item);
	}

	@Override
	public void addListItems(String name, String items) throws RemoteException {
		call(ConfigStub.addListItems_TRANSACTION, name, items);
	}

	@Override
	public void removeListEntry(String name, int index) throws RemoteException {
		// The int index is boxed to Integer, so transact writes it as an int.
		call(ConfigStub.removeListEntry_TRANSACTION, name, index);
	}

	@Override
	public boolean removeListItem(String name, String item) throws RemoteException {
		return callBool(ConfigStub.removeListItem_TRANSACTION, name, item);
	}

	@Override
	public void clearList(String name) throws RemoteException {
		call(ConfigStub.clearList_TRANSACTION, name);
	}

	@Override
	public void reloadFromDatabase() throws RemoteException {
		// Sends only the token. The reply carries nothing but the exception header.
		call(ConfigStub.reloadFromDatabase_TRANSACTION);
	}
}
