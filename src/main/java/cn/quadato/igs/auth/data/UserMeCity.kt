package cn.quadato.igs.auth.data

/** Sets the city the user works in. */
fun UserMe.setUserCity(city: String) {
    this.city = city
}
