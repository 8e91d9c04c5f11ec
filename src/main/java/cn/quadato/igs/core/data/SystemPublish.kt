package cn.quadato.igs.core.data

/** The server's system publication notice. */
class SystemPublish
