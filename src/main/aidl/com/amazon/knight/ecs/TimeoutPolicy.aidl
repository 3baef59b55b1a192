package com.amazon.knight.ecs;

parcelable TimeoutPolicy;
