package service;

import org.apache.thrift.TEnum;

/** Thrift's TEnum: an enum constant with its wire value. */
public interface RpcEnum extends TEnum {
}
