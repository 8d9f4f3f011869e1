package com.vallanix.carplay.proxy;

parcelable Session;
