state|county|ssaname|ssaid|musym|compname|comppct|taxorder|albedodry|numlay|hzdept|hzdepb|hzthk|texture|claytotal|sandtotal|sandco|sandmed|sandfine|sandvf|dbthirdbar|dbovendry|wthirdbar|w15thbar|ksat|cec7|ecec|om|caco3|ph1to1h2o|ph01mcacl2|fragvol
TX|Lubbock|Lubbock County, Texas|TX303|AcA|Acuff|85|Mollisols|0.15|3|0|20|20|L|22|42|1|5|20|16|1.40|1.50|24|12|9|15|14|1.2|0|7.4|7.0|0
TX|Lubbock|Lubbock County, Texas|TX303|AcA|Acuff|85|Mollisols|0.15|3|20|76|56|SCL|28|45|1|5|22|17|1.45|1.55|26|15|9|18|17|0.8|1|7.8|7.4|0
TX|Lubbock|Lubbock County, Texas|TX303|AcA|Acuff|85|Mollisols|0.15|3|76|203|127|SCL|30|44|1|4|22|17|1.50|1.60|25|15|9|17|16|0.4|12|8.2|7.8|2
TX|Lubbock|Lubbock County, Texas|TX303|AcA|Olton|10|Mollisols|0.14|2|0|25|25|CL|30|35|1|3|16|15|1.35|1.45|28|16|3|20|19|1.5|0|7.2|6.8|0
TX|Lubbock|Lubbock County, Texas|TX303|AcA|Olton|10|Mollisols|0.14|2|25|150|125|C|42|25|1|2|12|10|1.45|1.55|32|20|1|26|24|0.6|8|8.0|7.6|1
