package com.altania.tdlocationmgr.model;

public interface ILoactionCallback {
}
