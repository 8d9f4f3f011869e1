package com.vallanix.carplay.proxy;

parcelable Device;
