<?xml version="1.0" encoding="ISO-8859-1"?>
<helpset version="2.0">
  <title>Soil editor help</title>
  <maps>
    <homeID>top</homeID>
    <mapref location="soil/map.jhm"/>
  </maps>
  <view>
    <name>TOC</name>
    <label>Contents</label>
    <type>javax.help.TOCView</type>
    <data>soil/toc.xml</data>
  </view>
</helpset>
