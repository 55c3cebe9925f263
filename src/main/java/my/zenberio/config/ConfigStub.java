/*
 * Receives binder transactions for IConfigService and sends each numbered code to the matching
 * abstract method, which ConfigManager implements. Each case checks the interface token, reads its
 * arguments from the request parcel in a fixed order, calls the method and writes a no-exception
 * header followed by any result. Booleans travel as ints, 1 for true and 0 for false, while maps
 * and lists use Parcel's generic writeMap and writeList. Codes not handled here fall through to
 * Binder's default handling.
 */
package my.zenberio.config;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

public abstract class ConfigStub extends Binder implements IConfigService
{
    // Binder transaction codes
    static final int getStringMaps_TRANSACTION = 1;
    static final int getStringMap_TRANSACTION = 2;
    static final int putStringConfig_TRANSACTION = 3;
    static final int removeStringConfig_TRANSACTION = 4;
    static final int removeStringByValue_TRANSACTION = 5;
    static final int getStringValue_TRANSACTION = 6;
    static final int hasStringKey_TRANSACTION = 7;
    static final int getBoolMaps_TRANSACTION = 8;
    static final int getBoolMap_TRANSACTION = 9;
    static final int putBoolConfig_TRANSACTION = 10;
    static final int removeBoolConfig_TRANSACTION = 11;
    static final int getBoolValue_TRANSACTION = 12;
    static final int hasBoolKey_TRANSACTION = 13;
    static final int getIntMaps_TRANSACTION = 14;
    static final int getIntMap_TRANSACTION = 15;
    static final int putIntConfig_TRANSACTION = 16;
    static final int removeIntConfig_TRANSACTION = 17;
    static final int getIntValue_TRANSACTION = 18;
    static final int hasIntKey_TRANSACTION = 19;
    static final int getListConfig_TRANSACTION = 20;
    static final int addListItem_TRANSACTION = 21;
    static final int addListItems_TRANSACTION = 22;
    static final int removeListEntry_TRANSACTION = 23;
    static final int removeListItem_TRANSACTION = 24;
    static final int clearList_TRANSACTION = 25;
    static final int reloadFromDatabase_TRANSACTION = 26;

    public ConfigStub()
    {
        // Registering this object under DESCRIPTOR lets queryLocalInterface return it within the
        // same process, which ConfigManager.connectService relies on to skip parceling.
        attachInterface(this, DESCRIPTOR);
    }
    
    @Override
    public IBinder asBinder()
    {
        // The stub is itself the binder, so no separate object is needed.
        return this;
    }
    
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
    {
        switch (code)
        {
        // Answers interface queries with DESCRIPTOR without reading any argument.
        case INTERFACE_TRANSACTION:
            reply.writeString(DESCRIPTOR);
            return true;
        case getStringMaps_TRANSACTION:
        {
            // enforceInterface throws a SecurityException when the leading token is not
            // DESCRIPTOR, so no arguments are read from a foreign request.
            data.enforceInterface(DESCRIPTOR);
            final Map _result = this.getStringMaps();
            // The reply header must come before the result, because the reading side checks for an
            // exception first and only then reads the value.
            reply.writeNoException();
            reply.writeMap(_result);
            return true;
        }
        case getStringMap_TRANSACTION:
        {
            data.enforceInterface(DESCRIPTOR);
            final java.lang.String _arg0;
            _arg0 = data.readString();
            final Map _result = this.getStringMap(_arg0);
            reply.writeNoException();
            reply.writeMap(_result);
            return true;
        }
        case putStringConfig_TRANSACTION:
        {
            data.enforceInterface(DESCRIPTOR);
            final java.lang.String _arg0;
            _arg0 = data.readString();
            final java.lang.String _arg1;
            _arg1 = data.readString();
            final java.lang.String _arg2;
            _arg2 = data.readString();
            this.putStringConfig(_arg0, _arg1, _arg2);
            reply.writeNoException();
            return true;
        }
        case removeStringConfig_TRANSACTION:
        {
            data.enforceInterface(DESCRIPTOR);
            final java.lang.String _arg0;
            _arg0 = data.readString();
            final java.lang.String _arg1;
            _arg1 = data.readString();
            this.removeStringConfig(_arg0, _arg1);
            reply.writeNoException();
            return true;
        }
        case removeStringByValue_TRANSACTION:
        {
            // The second string is the value to match, not a key.
            data.enforceInterface(DESCRIPTOR);
            final java.lang.String _arg0;
            _arg0 = data.readString();
            final java.lang.String _arg1;
            _arg1 = data.readString();
            this.removeStringByValue(_arg0, _arg1);
            reply.writeNoException();
            return true;
        }
        case getStringValue_TRANSACTION:
        {
            data.enforceInterface(DESCRIPTOR);
            final java.lang.String _arg0;
            _arg0 = data.readString();
            final java.lang.String _arg1;
            _arg1 = data.readString();
            final java.lang.String _result = this.getStringValue(_arg0, _arg1);
            reply.writeNoException();
            reply.writeString(_result);
            return true;
        }
        case hasStringKey_TRANSACTION:
        {
            data.enforceInterface(DESCRIPTOR);
            final java.lang.String _arg0;
            _arg0 = data.readString();
            final java.lang.String _arg1;
            _arg1 = data.readString();
            final boolean _result = this.hasStringKey(_arg0, _arg1);
            reply.writeNoException();
            // Booleans are written as 1 or 0 and read back on the other side as non-zero.
            reply.writeInt(_result ? 1 : 0);
            return true;
        }
        case getBoolMaps_TRANSACTION:
        {
            data.enforceInterface(DESCRIPTOR);
            final Map _result = this.getBoolMaps();
            reply.writeNoException();
            reply.writeMap(_result);
            return true;
        }
        case getBoolMap_TRANSACTION:
        {
            data.enforceInterface(DESCRIPTOR);
            final java.lang.String _arg0;
            _arg0 = data.readString();
            final Map _result = this.getBoolMap(_arg0);
            reply.writeNoException();
            reply.writeMap(_result);
            return true;
        }
        case putBoolConfig_TRANSACTION:
        {
            data.enforceInterface(DESCRIPTOR);
            final java.lang.String _arg0;
            _arg0 = data.readString();
            final java.lang.String _arg1;
            _arg1 = data.readString();
            // Any non-zero int reads as true.
            final boolean _arg2 = (0 != data.readInt());
            this.putBoolConfig(_arg0, _arg1, _arg2);
            reply.writeNoException();
            return true;
        }
        case removeBoolConfig_TRANSACTION:
        {
            data.enforceInterface(DESCRIPTOR);
            final java.lang.String _arg0;
            _arg0 = data.readString();
            final java.lang.String _arg1;
            _arg1 = data.readString();
            this.removeBoolConfig(_arg0, _arg1);
            reply.writeNoException();
            return true;
        }
        case getBoolValue_TRANSACTION:
        {
            data.enforceInterface(DESCRIPTOR);
            final java.lang.String _arg0;
            _arg0 = data.readString();
            final java.lang.String _arg1;
            _arg1 = data.readString();
            final boolean _result = this.getBoolValue(_arg0, _arg1);
            reply.writeNoException();
            reply.writeInt(_result ? 1 : 0);
            return true;
        }
        case hasBoolKey_TRANSACTION:
        {
            data.enforceInterface(DESCRIPTOR);
            final java.lang.String _arg0;
            _arg0 = data.readString();
            final java.lang.String _arg1;
            _arg1 = data.readString();
            final boolean _result = this.hasBoolKey(_arg0, _arg1);
            reply.writeNoException();
            reply.writeInt(_result ? 1 : 0);
            return true;
        }
        case getIntMaps_TRANSACTION:
        {
            data.enforceInterface(DESCRIPTOR);
            final Map _result = this.getIntMaps();
            reply.writeNoException();
            reply.writeMap(_result);
            return true;
        }
        case getIntMap_TRANSACTION:
        {
            data.enforceInterface(DESCRIPTOR);
            final java.lang.String _arg0;
            _arg0 = data.readString();
            final Map _result = this.getIntMap(_arg0);
            reply.writeNoException();
            reply.writeMap(_result);
            return true;
        }
        case putIntConfig_TRANSACTION:
        {
            data.enforceInterface(DESCRIPTOR);
            final java.lang.String _arg0;
            _arg0 = data.readString();
            final java.lang.String _arg1;
            _arg1 = data.readString();
            final int _arg2;
            _arg2 = data.readInt();
            this.putIntConfig(_arg0, _arg1, _arg2);
            reply.writeNoException();
            return true;
        }
        case removeIntConfig_TRANSACTION:
        {
            data.enforceInterface(DESCRIPTOR);
            final java.lang.String _arg0;
            _arg0 = data.readString();
            final java.lang.String _arg1;
            _arg1 = data.readString();
            this.removeIntConfig(_arg0, _arg1);
            reply.writeNoException();
            return true;
        }
        case getIntValue_TRANSACTION:
        {
            data.enforceInterface(DESCRIPTOR);
            final java.lang.String _arg0;
            _arg0 = data.readString();
            final java.lang.String _arg1;
            _arg1 = data.readString();
            final int _result = this.getIntValue(_arg0, _arg1);
            reply.writeNoException();
            reply.writeInt(_result);
            return true;
        }
        case hasIntKey_TRANSACTION:
        {
            data.enforceInterface(DESCRIPTOR);
            final java.lang.String _arg0;
            _arg0 = data.readString();
            final java.lang.String _arg1;
            _arg1 = data.readString();
            final boolean _result = this.hasIntKey(_arg0, _arg1);
            reply.writeNoException();
            reply.writeInt(_result ? 1 : 0);
            return true;
        }
        case getListConfig_TRANSACTION:
        {
            data.enforceInterface(DESCRIPTOR);
            final java.lang.String _arg0;
            _arg0 = data.readString();
            // The list is written with writeList; for an unknown group the implementation returns
            // null, which is written as well.
            final List _result = this.getListConfig(_arg0);
            reply.writeNoException();
            reply.writeList(_result);
            return true;
        }
        case addListItem_TRANSACTION:
        {
            data.enforceInterface(DESCRIPTOR);
            final java.lang.String _arg0;
            _arg0 = data.readString();
            final java.lang.String _arg1;
            _arg1 = data.readString();
            this.addListItem(_arg0, _arg1);
            reply.writeNoException();
            return true;
        }
        case addListItems_TRANSACTION:
        {
            data.enforceInterface(DESCRIPTOR);
            final java.lang.String _arg0;
            _arg0 = data.readString();
            final java.lang.String _arg1;
            _arg1 = data.readString();
            this.addListItems(_arg0, _arg1);
            reply.writeNoException();
            return true;
        }
        case removeListEntry_TRANSACTION:
        {
            data.enforceInterface(DESCRIPTOR);
            final java.lang.String _arg0;
            _arg0 = data.readString();
            // The index travels as an int after the group name, in that order.
            final int _arg1;
            _arg1 = data.readInt();
            this.removeListEntry(_arg0, _arg1);
            reply.writeNoException();
            return true;
        }
        case removeListItem_TRANSACTION:
        {
            data.enforceInterface(DESCRIPTOR);
            final java.lang.String _arg0;
            _arg0 = data.readString();
            final java.lang.String _arg1;
            _arg1 = data.readString();
            // The reply carries whether an element equal to the item was found and removed.
            final boolean _result = this.removeListItem(_arg0, _arg1);
            reply.writeNoException();
            reply.writeInt(_result ? 1 : 0);
            return true;
        }
        case clearList_TRANSACTION:
        {
            data.enforceInterface(DESCRIPTOR);
            final java.lang.String _arg0;
            _arg0 = data.readString();
            this.clearList(_arg0);
            reply.writeNoException();
            return true;
        }
        case reloadFromDatabase_TRANSACTION:
        {
            data.enforceInterface(DESCRIPTOR);
            // The reload runs inside this transaction, so the reply is sent only after the
            // database has been read.
            this.reloadFromDatabase();
            reply.writeNoException();
            return true;
        }
        }
        // Codes not listed above go to Binder's own onTransact.
        return super.onTransact(code, data, reply, flags);
    }
}
