package app.manager;

import model.Settings;
import lang.I18n;

/**
 * Holder of the application options, stored in the record store.
 */
public final class OptionsHolder {

	/** Database interaction implementation */
	private DataStore store						= new DataStore();
	
	/**
	 * This field is declared after store, so store is already set when the instance is built.
	 */
	public static OptionsHolder instance		= new OptionsHolder();

	private Settings options					= null;
	
	private static Class optionsClass;

	/**
	 * Loaded lazily from record id 1. If there is no record, defaults are saved and I18n is loaded
	 * with their languageCode.
	 */
	public final Settings getOptions() {
		if (options == null) {
			// create options if doesn't exists
			Class cl = optionsClass;
            if (cl == null) {
                try {
                	cl = Class.forName("model.Settings");
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                optionsClass = cl;
            }
						// Record id 1 is used, the first id the store gives out, so the options
						// must be the first record saved in it.
						options = (Settings) store.loadObject(1, cl);
			if (options == null) {
				options = new Settings();
				store.saveOrUpdateObject(options);
                I18n.load(options.languageCode);
			}
		}
		return options;
	}

	/**
	 * Deletes the stored options; the next getOptions call creates and saves new defaults.
	 */
	public final void clearOptions() {
		Class cl = optionsClass;
		if (cl == null) {
			try {
				cl = Class.forName("model.Settings");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			optionsClass = cl;
		}
		store.cleanAllRecords(cl);
		options = null;
	}

	public final void saveOptions() {
		// Creates the options first if they have not been loaded.
		store.saveOrUpdateObject(getOptions());
	}

	private OptionsHolder () {
	}
	
}
