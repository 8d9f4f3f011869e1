package com.vallanix.carplay.proxy;

parcelable Server;
