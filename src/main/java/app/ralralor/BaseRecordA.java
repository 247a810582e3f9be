package app.ralralor;

abstract class BaseRecordA {}
