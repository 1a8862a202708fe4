package app.consumer

import hi.s_2
import pq.e_2
import qq.b_2

/**
 * invoke only casts its argument to jg.b_2; evaluate returns value.p(argument).
 */
object ConsumerAdapter: s_2.a_2 {

  override fun invoke(env: Any?) {
    env as jg.b_2
  }

  fun evaluate(value: b_2, valueName: String, descriptor: e_2, descriptorName: String, argument: e_2): Boolean {
    return value.p(argument)
  }

}
