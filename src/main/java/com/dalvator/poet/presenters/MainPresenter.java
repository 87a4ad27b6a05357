/*
 * Process-wide singleton that links the current main screen with one poem model. preview resets
 * the model's cursor, reads the editor text through the view callback, splits it into the model
 * and hands the lines back to the view; the preview screen later reads the same model through
 * getRawPoemFromModel and getNextLine.
 */
package com.dalvator.poet.presenters;

import com.dalvator.poet.models.PoemCallback;
import com.dalvator.poet.models.PoemModel;
import com.dalvator.poet.views.MainCallback;

import java.util.List;

public class MainPresenter {
    MainCallback mViewCallback;
    PoemCallback mModelCallback;
    private static MainPresenter sInstance;

    private MainPresenter()
    {
        // Always true at this point, so each presenter starts with a fresh PoemModel;
        // setmModelCallback can swap it later.
        if (mModelCallback == null)
            mModelCallback = new PoemModel();
    }

    public static MainPresenter getInstance() {
        // The fast path skips the lock once the instance exists; the second check under the lock
        // keeps two racing callers from creating two presenters.
        if (sInstance != null) {
            return sInstance;
        }
        synchronized (MainPresenter.class) {
            if (sInstance == null) {
                sInstance = new MainPresenter();
            }
            return sInstance;
        }
    }

    public void setPoem(String poem) {
        mModelCallback.setRawPoem(poem);
    }

    public MainCallback getmViewCallback() {
        return mViewCallback;
    }

    public PoemCallback getmModelCallback() {
        return mModelCallback;
    }

    public void setmViewCallback(MainCallback mViewCallback) {
        this.mViewCallback = mViewCallback;
    }

    public void setmModelCallback(PoemCallback mModelCallback) {
        this.mModelCallback = mModelCallback;
    }


    public void preview()
    {
        // Resetting before re-splitting makes the preview screen start from the first line;
        // setmViewCallback must have been given a live view first.
        mModelCallback.resetLineFlag();
        mViewCallback.preview(generatePoemLines(getRawPoemFromView()));
    }

    public String getRawPoemFromView() {
        return mViewCallback.getPoem();
    }

    public List<String> generatePoemLines(String rawPoem) {
        mModelCallback.setRawPoem(rawPoem);
        return mModelCallback.getPoemLines();
    }

    public List<String> getPoemLines() {
        return mModelCallback.getPoemLines();
    }

    public String getNextLine() {
        return mModelCallback.getNextLine();
    }

    public String getRawPoemFromModel ()
    {
        return mModelCallback.getRawPoem();
    }
}
