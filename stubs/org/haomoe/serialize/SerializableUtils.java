/*
 * Replacement for the outside library org.haomoe.serialize (not served): objects are kept with
 * Java serialization in the app's private files.
 */
package org.haomoe.serialize;

import android.content.Context;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SerializableUtils {
	Context context;

	public SerializableUtils(Context context) {
		this.context = context;
	}

	public void saveObject(Object object, String name) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(name, Context.MODE_PRIVATE));
			try {
				out.writeObject(object);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Null when nothing is saved under name or it can't be read.
	 */
	public Object getObject(String name) {
		try {
			ObjectInputStream in = new ObjectInputStream(context.openFileInput(name));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
