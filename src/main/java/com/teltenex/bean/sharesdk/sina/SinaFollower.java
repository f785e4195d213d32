/*
 * Sina follower entry; adds nothing to what BaseFollower already defines.
 */
package com.teltenex.bean.sharesdk.sina;

import com.teltenex.bean.sharesdk.BaseFollower;

public class SinaFollower  extends BaseFollower{

}
