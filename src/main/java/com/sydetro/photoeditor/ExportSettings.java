package com.sydetro.photoeditor;

import app.editor.SaveAction;

/**
 * Holds the image options, output file name and SaveAction callback. The options reference is
 * fixed at construction.
 */
public class ExportSettings
{
    private final ExportImageOptions options;
    private String fileName;
    private SaveAction callback;

    public ExportSettings(ExportImageOptions options, String fileName, SaveAction callback)
    {
        this.options = options;
        this.fileName = fileName;
        this.callback = callback;
    }

    public ExportImageOptions getOptions()
    {
        return options;
    }

    public SaveAction getAction()
    {
        return callback;
    }

    public String getOutputSize()
    {
        return fileName;
    }
}
