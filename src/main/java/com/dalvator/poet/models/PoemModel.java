/*
 * Stores a poem as raw text plus its newline-split lines and hands the lines out one at a time.
 * setRawPoem rebuilds the line list, and getNextLine walks it with a cursor that only
 * resetLineFlag or setmCurrentLineNumber moves back.
 */
package com.dalvator.poet.models;

import com.dalvator.poet.utils.LogUtil;

import java.util.LinkedList;
import java.util.List;

public class PoemModel implements PoemCallback{

    List<String> mLines;
    String mRawPoem;
    /**
     * Index of the line getNextLine returns next; setRawPoem leaves it unchanged, so callers reset
     * it when the text changes.
     */
    int mCurrentLineNumber = 0;
    /**
     * Length of the longest line from the last setRawPoem, 0 before any text is set.
     */
    int mMaxLength = 0;

    public PoemModel() {

    }

    public List<String> getmLines() {
        return mLines;
    }

    public void setmLines(List<String> mLines) {
        this.mLines = mLines;
    }

    public int getmCurrentLineNumber() {
        return mCurrentLineNumber;
    }

    public void setmCurrentLineNumber(int mCurrentLineNumber) {
        this.mCurrentLineNumber = mCurrentLineNumber;
    }

    @Override
    public void setRawPoem(String  rawStr)
    {
        this.mRawPoem = rawStr;
        mLines = new LinkedList<String>();
        // rawStr must be non-null. Java's split drops trailing empty strings, so "A\nB\n" gives
        // two lines, not three, while an empty string gives one empty line.
        String []lines = rawStr.split("\n");
        int maxLength = 0;
        for (String aLine : lines)
        {
            mLines.add(aLine);
            if (aLine.length() >= maxLength)
            {
                maxLength = aLine.length();
            }
        }
        mMaxLength = maxLength;
    }

    @Override
    public List<String> getPoemLines()
    {
        if (mLines != null)
            return mLines;
        LogUtil.d("the lines are null, please check it !");
        return null;
    }

    @Override
    public String getNextLine()
    {
        if (mLines == null || mLines.size() == 0 || mCurrentLineNumber >= mLines.size())
        {
            // you get out of bounds.
            return null;
        }
        return mLines.get(mCurrentLineNumber ++);
    }

    @Override
    public void resetLineFlag()
    {
        this.mCurrentLineNumber = 0;
    }

    public String getRawPoem ()
    {
        return mRawPoem;
    }
}
