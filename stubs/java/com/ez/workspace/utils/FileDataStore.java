package com.ez.workspace.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Stand-in for the host's data store: a properties file at a relative path under the folder named
 * by the system property ez.datastore (stubs/run sets it to the workspace). Each group of
 * properties is stored under a prefix, as "prefix.name".
 */
public class FileDataStore {

	private static final Object LOCK = new Object();

	private final File file;

	private FileDataStore(File file) {
		this.file = file;
	}

	public static FileDataStore getDataStore(String relativePath) {
		return new FileDataStore(new File(System.getProperty("ez.datastore", System.getProperty("user.home")), relativePath));
	}

	public Properties getProperties(String prefix) {
		Properties result = new Properties();
		Properties all = load();
		for (String name : all.stringPropertyNames()) {
			if (name.startsWith(prefix + ".")) {
				result.setProperty(name.substring(prefix.length() + 1), all.getProperty(name));
			}
		}
		return result;
	}

	/** Replaces the properties stored under the prefix with the given ones. */
	public void setProperties(Properties properties, String prefix) {
		synchronized (LOCK) {
			Properties all = load();
			all.keySet().removeIf(name -> name.toString().startsWith(prefix + "."));
			for (String name : properties.stringPropertyNames()) {
				all.setProperty(prefix + "." + name, properties.getProperty(name));
			}
			file.getParentFile().mkdirs();
			try (OutputStream out = new FileOutputStream(file)) {
				all.store(out, null);
			} catch (IOException e) {
				throw new IllegalStateException("cannot write " + file, e);
			}
		}
	}

	private Properties load() {
		Properties all = new Properties();
		synchronized (LOCK) {
			if (file.isFile()) {
				try (InputStream in = new FileInputStream(file)) {
					all.load(in);
				} catch (IOException e) {
					throw new IllegalStateException("cannot read " + file, e);
				}
			}
		}
		return all;
	}
}
