package com.e0575.bean;

public class HongBaoBean {
}
