package com.prilano.emc15.pojo;

/**
 * One entry of an arrangement's details.
 */
public class ArrangementDetailRes {
}
