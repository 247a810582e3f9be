package com.sydetro.photoeditor;

import app.editor.SaveAction;

/**
 * Holds the image options, the output size label and the SaveAction. The options reference is
 * fixed at construction.
 */
public class ExportSettings
{
    private final ExportImageOptions options;
    private String outputSize;
    private SaveAction action;

    public ExportSettings(ExportImageOptions options, String outputSize, SaveAction action)
    {
        this.options = options;
        this.outputSize = outputSize;
        this.action = action;
    }

    public ExportImageOptions getOptions()
    {
        return options;
    }

    public SaveAction getAction()
    {
        return action;
    }

    public String getOutputSize()
    {
        return outputSize;
    }
}
