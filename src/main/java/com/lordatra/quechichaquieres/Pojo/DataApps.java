/*
 * Gson wrapper whose apps field holds an answer's app list.
 */
package com.lordatra.quechichaquieres.Pojo;

import java.util.ArrayList;

public class DataApps {

  public ArrayList<App> apps;
}
