package app.ralralor;

abstract class BaseRecordC {}
