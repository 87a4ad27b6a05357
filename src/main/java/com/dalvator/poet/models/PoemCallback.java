/*
 * Model contract used by MainPresenter: keep raw poem text, expose its lines, and step through
 * them with a resettable cursor.
 */
package com.dalvator.poet.models;

import java.util.List;

public interface PoemCallback {

    public String getRawPoem();
    public void setRawPoem(String  rawStr);

    public List<String> getPoemLines();

    public String getNextLine();

    public void resetLineFlag();

}
