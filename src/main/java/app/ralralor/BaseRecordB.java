package app.ralralor;

abstract class BaseRecordB {}
