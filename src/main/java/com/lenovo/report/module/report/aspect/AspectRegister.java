package com.lenovo.report.module.report.aspect;

public class AspectRegister {
}
