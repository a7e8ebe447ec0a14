/*
 * Looks up externalized message strings: both getString overloads delegate to the inherited
 * getString, passing a shared builder that loads each bundle by path with
 * ResourceBundle.getBundle.
 */
package com.ez.rdz.utils;

import com.ez.mu.utils.ExternalizeMessages;

import java.util.ResourceBundle;

public class Messages extends ExternalizeMessages {
  public static final String COPYRIGHT =
      "\n\nLicensed Materials - Property of Acme Ltd.\n" +
          "5737-B16\n" +
          "© Copyright Acme Ltd. 2003, 2016.\n" +
          "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
          "restricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";

  /**
   * Not final and package-visible, so code in the same package can swap how bundles are loaded.
   */
  static ExternalizeMessages.ResourceBundleBuilder builder =
      new ExternalizeMessages.ResourceBundleBuilder() {
        public ResourceBundle getBundle(String bundlePath) {
          return ResourceBundle.getBundle(bundlePath);
        }
      };

  /**
   * Private, so the class is only used through its static methods.
   */
  private Messages() {
  }

  public static String getString(Class resourceClass, String key)
  {
    // Passes null for messageArguments when the caller has none.
    return getString(resourceClass, key, null, builder);
  }

  public static String getString(Class resourceClass, String key, Object[] messageArguments)
  {
    return getString(resourceClass, key, messageArguments, builder);
  }

}
