/*
 * View contract MainPresenter calls: getPoem supplies the editor text and preview receives the
 * split lines.
 */
package com.dalvator.poet.views;

import java.util.List;

public interface MainCallback {
    public String getPoem();
    public void preview(List<String> lines);
}
