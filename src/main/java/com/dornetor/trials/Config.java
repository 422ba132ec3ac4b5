/*
 * Holds machine-specific settings in a static Properties table, filled once from a file by init
 * and read by key afterwards.
 */
package com.dornetor.trials;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

/**
Class for containing machine dependent configuration data
*/
public class Config
{
	private static Properties props;

	
  /**
   * A missing or unreadable file only prints a message, leaving an empty table, so later lookups
   * return null.
   */
  public static void init( String filename )
  {
  	props = new Properties();
  	try ( FileInputStream in = new FileInputStream( new File( filename ) ) ) {
			props.load( in );
  	}
  	catch( Exception e) {
  		System.out.println("Config.java  cannot read property file "+filename+e.toString());
  	}

  }


	/**
	 * init must be called first, since props is null until then.
	 */
	public static String getProperty( String key )
	{
		return props.getProperty(key);
	}
}
