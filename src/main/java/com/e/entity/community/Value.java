package com.e.entity.community;

public class Value {
}
