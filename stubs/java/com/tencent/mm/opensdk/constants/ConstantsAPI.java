// Stand-in for the WeChat open SDK's ConstantsAPI (com.tencent.mm.opensdk.constants): the pay command type.
package com.tencent.mm.opensdk.constants;

public interface ConstantsAPI {
    int COMMAND_PAY_BY_WX = 5;
}
