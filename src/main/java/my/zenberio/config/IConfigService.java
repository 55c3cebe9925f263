/*
 * Declares the binder contract for the configuration service: string, boolean, int and list
 * settings reached by group name and key, plus a reload from storage. Any method may throw
 * RemoteException when called through a proxy.
 */
package my.zenberio.config;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

public interface IConfigService extends IInterface
{
    
    /**
     * Written at the start of every request and checked by ConfigStub; it is also the key for
     * queryLocalInterface, so both sides must use the same string.
     */
    public static final String DESCRIPTOR = "my.zenberio.service.IConfigService";
    
    public Map getStringMaps() throws RemoteException;
    
    public Map getStringMap(String name) throws RemoteException;
    
    public void putStringConfig(String name, String k, String v) throws RemoteException;
    
    /**
     * In ConfigManager a null key removes the entire group.
     */
    public void removeStringConfig(String name, String k) throws RemoteException;
    
    /**
     * The second argument is compared against stored values, not keys; null drops the whole group.
     */
    public void removeStringByValue(String name, String k) throws RemoteException;
    
    public String getStringValue(String name, String k) throws RemoteException;
    
    public boolean hasStringKey(String name, String k) throws RemoteException;
    
    public Map getBoolMaps() throws RemoteException;
    
    public Map getBoolMap(String name) throws RemoteException;
    
    public void putBoolConfig(String name, String k, boolean v) throws RemoteException;
    
    public void removeBoolConfig(String name, String k) throws RemoteException;
    
    public boolean getBoolValue(String name, String k) throws RemoteException;
    
    public boolean hasBoolKey(String name, String k) throws RemoteException;
    
    public Map getIntMaps() throws RemoteException;
    
    public Map getIntMap(String name) throws RemoteException;
    
    public void putIntConfig(String name, String k, int v) throws RemoteException;
    
    public void removeIntConfig(String name, String k) throws RemoteException;
    
    public int getIntValue(String name, String k) throws RemoteException;
    
    public boolean hasIntKey(String name, String k) throws RemoteException;
    
    public List getListConfig(String name) throws RemoteException;
    
    public void addListItem(String name, String item) throws RemoteException;
    
    public void addListItems(String name, String items) throws RemoteException;
    
    /**
     * Removes by position, whereas removeListItem removes the first equal element.
     */
    public void removeListEntry(String name, int index) throws RemoteException;
    
    public boolean removeListItem(String name, String item) throws RemoteException;
    
    public void clearList(String name) throws RemoteException;
    
    public void reloadFromDatabase() throws RemoteException;
}
