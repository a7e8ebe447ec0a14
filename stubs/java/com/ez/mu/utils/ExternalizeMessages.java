package com.ez.mu.utils;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Stand-in for the host's message lookup. The text of a key for a class is the entry
 * "SimpleClassName.key" of the bundle "package.of.the.class.messages"; arguments are filled in
 * with MessageFormat.
 */
public class ExternalizeMessages {

	public interface ResourceBundleBuilder {
		ResourceBundle getBundle(String bundlePath);
	}

	protected ExternalizeMessages() {
	}

	public static String getString(Class<?> resourceClass, String key, Object[] messageArguments,
			ResourceBundleBuilder builder) {
		ResourceBundle bundle = builder.getBundle(resourceClass.getPackageName() + ".messages");
		String text = bundle.getString(resourceClass.getSimpleName() + "." + key);
		return messageArguments == null ? text : MessageFormat.format(text, messageArguments);
	}
}
