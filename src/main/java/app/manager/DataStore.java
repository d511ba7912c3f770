/*
 * Keeps entities in MIDP record stores, one store per class, named by the class's full name. Each
 * method opens the store, creating it if absent, does its work and closes it in a finally block;
 * failures are logged and not thrown. loadList walks the record ids and builds each entity through
 * loadObject, which opens the same store again for each record and closes it again. An entity's
 * isUnsaved flag decides between adding a record, which writes the new id back, and overwriting
 * the record with its id.
 */
package app.manager;

import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import model.Entity;
import app.popup.Log;

/**
 * Record store wrapper
 */
public final class DataStore {

	/**
	 * Load object of class by record ID
	 * 
	 * @param id Record ID
	 * @param clazz Object class record store 
	 * @return Entity
	 */
	public static Entity loadObject(int id, Class clazz) {
		Entity object;
		RecordStore store = null;
		try {
			// Passing true creates a missing store, so an absent record fails at getRecord, not
			// here.
			store = RecordStore.openRecordStore(clazz.getName(), true);
			// newInstance needs a public no-argument constructor; the id is set before readFrom
			// fills the fields from the record bytes.
			object = (Entity) clazz.newInstance();
			object.setId(id);
			object.readFrom(store.getRecord(id));
			return object;
		} catch (Exception e) {
			Log.warn("Error when loading " + clazz.getName()
					+ " by ID " + id + ", reason: " + e.toString());
			// Null covers every failure: a missing record, unreadable bytes or a class that cannot
			// be instantiated.
			return null;
		} finally {
			if (store != null) {
				try {
					store.closeRecordStore();
				} catch (Exception e) {
					Log.error("DataStore.loadObject", e);
				}
			}
		}
	}

	/** 
	 * Save object (if it's new) or update exist 
	 */
	public static void saveOrUpdateObject (Entity object) {
		
		Log.debug("Save object " + object.getClass().getName() + ", id = " + object.getId());
		RecordStore store = null;
		try {
			store = RecordStore.openRecordStore(object.getClass().getName(), true);
			byte[] bytes = object.toBytes();
			Log.debug("Data to save: " + new String(bytes));
			// A new object is one where isUnsaved is true; it is added and gets its record id.
			// Otherwise the record with its id is overwritten.
			if (object.isUnsaved()) {
				int id = store.addRecord(bytes, 0, bytes.length);
				Log.debug("Object is new, save it, it's id = " + id);
				object.setId(id);
			} else {
				Log.debug("Object exists, update it, id = " + object.getId());
				store.setRecord(object.getId(), bytes, 0, bytes.length);
			}
		} catch (Exception e) {
			Log.error("DataStore.saveOrUpdateObject", e);
		} finally {
			if (store != null) {
				try {
					store.closeRecordStore();
				} catch (Exception e) {
					Log.error("DataStore.saveOrUpdateObject", e);
				}
			}
		}
	}

/**
 * Writes every object through one open of the store named by clazz, not by each object's class.
 * The first exception ends the loop, so later objects are not written and unsaved ones get no id.
 */
public static void saveOrUpdateObjects (Vector objects, Class clazz) {
	RecordStore store = null;
	try {
		store = RecordStore.openRecordStore(clazz.getName(), true);
		for (int i = 0; i < objects.size(); i++) {
			Entity entity = (Entity) objects.elementAt(i);
			byte[] bytes = entity.toBytes();
			if (entity.isUnsaved()) {
				int id = store.addRecord(bytes, 0, bytes.length);
				entity.setId(id);
			} else {
				store.setRecord(entity.getId(), bytes, 0, bytes.length);
			}
		}
	} catch (Exception e) {
		Log.error("DataStore.saveOrUpdateObjects", e);
	} finally {
		if (store != null) {
			try {
				store.closeRecordStore();
			} catch (Exception e) {
				Log.error("DataStore.saveOrUpdateObjects", e);
			}
		}
	}
}

	public static void deleteObject (Entity object) {
		RecordStore store = null;
		try {
			store = RecordStore.openRecordStore(object.getClass().getName(), true);
			// An unsaved object has no record, so only the open happens, which may create an empty
			// store.
			if (!object.isUnsaved()) {
				store.deleteRecord(object.getId());
			}
		} catch (Exception e) {
			Log.error("DataStore.deleteObject", e);
		} finally {
			if (store != null) {
				try {
					store.closeRecordStore();
				} catch (Exception e) {
					Log.error("DataStore.deleteObject", e);
				}
			}
		}
	}

	/** 
	 * Load all records from store, having them deserialized by opaque data 
	 */
	public final Vector loadList(Class clazz) {
		RecordStore store = null;
		try
		{
			store = RecordStore.openRecordStore(clazz.getName(), true);
			RecordEnumeration records = store.enumerateRecords(null, null, true);
			// The count is only an initial capacity; records that fail to load are skipped, so the
			// result can be shorter.
			Vector result = new Vector(records.numRecords());
			while(records.hasNextElement())
			{
				Entity entity = DataStore.loadObject(records.nextRecordId(), clazz);
				if (entity != null) {
					result.addElement(entity);
				}
			}
			return result;
		} catch (Exception e) {
			Log.error("DataStore.loadList", e);
		} finally {
			if (store != null) {
				try {
					store.closeRecordStore();
				} catch (Exception e) {
					Log.error("DataStore.loadList", e);
				}
			}
		}
		// Reached only after a caught exception, so callers get null rather than an empty vector.
		return null;
	}

	/** 
	 * Remove all records from store of instanceof class
	 * 
	 * @param clazz Record store class
	 */
	public static void cleanAllRecords(Class clazz) {
		try {
			RecordStore.deleteRecordStore(clazz.getName());
		} catch (Exception e) {
			Log.error("DataStore.cleanAllRecords", e);
		}
	}

}
