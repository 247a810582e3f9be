package app.editor;

/** Marker subclass of EditAction. */
public class ActionVariant extends EditAction {

}
